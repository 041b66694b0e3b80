/*
 * Polynomial over a ModulusGF field whose coefficients are stored highest degree first, so index 0
 * holds the leading term and the last index holds the constant. The constructor strips leading
 * zeros, which lets degree and isZero read only the array length and its first entry. evaluateAt
 * uses Horner's rule through the field's add and multiply. add lines two arrays up on their
 * constant terms and passes the sum back through the constructor, and toString prints terms from
 * the highest degree down.
 */
package barcode.poly;

import com.google.zxing.pdf417.decoder.ec.ModulusGF;

/**
 * Represents a polynomial in a Modulus field over integers.
 */
public final class ModulusPoly {

    public final ModulusGF field;
    /**
     * After construction, index 0 is non-zero unless the polynomial is the single entry 0.
     */
    public final int[] coefficients;

    public ModulusPoly(final ModulusGF field, final int[] coefficients) {
        // An empty array has no constant term, so it is rejected with IllegalArgumentException.
        if (coefficients.length == 0)
            throw new IllegalArgumentException();
        this.field = field;
        final int coefficientsLength = coefficients.length;
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0)
                firstNonZero++;
            if (firstNonZero == coefficientsLength) {
                // Every entry was zero, so the array collapses to one entry holding 0; for example
                // {0,0,0} becomes {0}.
                this.coefficients = new int[1];
            } else {
                // Keeps the tail from the first non-zero entry onward: {0,0,4,1} has firstNonZero
                // 2 and becomes {4,1}.
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // The caller's array is stored as given, without a copy, so later changes the caller
            // makes to it show in this polynomial.
            this.coefficients = coefficients;
        }
    }

    /**
     * @return degree of this polynomial
     */
    public int degree() {
        // This holds because leading zeros were stripped: {4,1} has degree 1, and {0} has degree
        // 0.
        return this.coefficients.length - 1;
    }

    /**
     * @return true if this polynomial is the monomial "0"
     */
    public boolean isZero() {
        // Only index 0 needs checking, because the constructor leaves a zero leading entry only in
        // the single-entry zero polynomial.
        return this.coefficients[0] == 0;
    }

    /**
     * @return coefficient of x^degree term in this polynomial
     */
    public int coefficient(final int degree) {
        // Counts from the end of the array: for {4,1}, coefficient(0) reads index 1 and
        // coefficient(1) reads index 0. A degree above degree() throws
        // ArrayIndexOutOfBoundsException.
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    /**
     * @return evaluation of this polynomial at a given point
     */
    public int evaluateAt(final int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return coefficient(0);
        }
        // With x equal to 1 every power is 1, so the value is the field sum of all coefficients.
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;

            for (final int coefficient : this.coefficients) {
                result = this.field.add(result, coefficient);
            }
            return result;
        }
        final int[] coefficients = this.coefficients;
        final int coefficientsLength = coefficients.length;
        int result = coefficients[0];
        for (int i = 1; i < coefficientsLength; i++) {
            // Horner's rule: {2,3,5} at a gives ((2·a)+3)·a+5, with one field multiply and one add
            // per lower term.
            result = this.field.add(this.field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    public ModulusPoly add(final ModulusPoly other) {

        // Both operands must share an equal field, because one modulus cannot be applied to values
        // reduced by another.
        if (!this.field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        // The zero shortcuts return the other operand object itself, not a new polynomial.
        if (isZero())
            return other;
        if (other.isZero())
            return this;

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;

        if (smallerCoefficients.length > largerCoefficients.length) {
            smallerCoefficients = other.coefficients;
            largerCoefficients = this.coefficients;
        }

        int[] sumDiff = new int[largerCoefficients.length];
        // Number of leading terms found only in the longer array. With lengths 4 and 2 this is 2,
        // so sumDiff[0] and sumDiff[1] are copied and sumDiff[2] = add(smaller[0], larger[2]).
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;

        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = this.field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        // The constructor strips any leading zeros left when the top terms cancel.
        return new ModulusPoly(this.field, sumDiff);
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(this.degree() * 8);
        for (int degree = this.degree(); degree >= 0; degree--) {
            int coefficient = this.coefficient(degree);
            if (coefficient != 0) {
                // A negative coefficient prints as " - " followed by its absolute value, so
                // {1,0,-3} renders as "x^2 - 3".
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // A coefficient of 1 is left out except on the constant term, which gives "x"
                // rather than "1x".
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
